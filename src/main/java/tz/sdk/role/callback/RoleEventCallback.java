/*
 * Listener for a role's events, from start and login through server choice, role creation,
 * level-up, updates and payment to pause and exit.
 */
package tz.sdk.role.callback;

public interface RoleEventCallback {
    void onStart();
    void onLoginSuccess(String uid, String token,String data);
    void onLogout();
    void onServerSelect(String serverId, String serverName);
    void onCreateRole(String roleId);
    void onLevelUp(String reLevel,int diffLevel);
    void onRoleUpdate(String exp, int score);
    void onPayInfo(String amount, String proId,String data);
    void onExit();
    void onPause();

}
