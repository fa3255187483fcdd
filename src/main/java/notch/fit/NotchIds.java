/*
 * Fixed view ids. NotchFit.adjustForNotch tags its black strip with notchViewId and checks for it.
 */
package notch.fit;

public final class NotchIds {
    private NotchIds() {
    }

    public static final class ViewIds {
        public static final int notchViewId = 2131230812;
        public static final int notchPlaceholderId = 2131230927;

        private ViewIds() {
        }
    }
}
