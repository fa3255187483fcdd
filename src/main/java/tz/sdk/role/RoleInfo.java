/*
 * Mutable holder for a role's level, name, creation time, id, server id and name, party name and
 * party role name. It has plain getters and setters and does no validation. OrderBean carries one
 * as the role behind an order.
 */
package tz.sdk.role;

public class RoleInfo {
	private int roleLevel;
	private String roleName;
	/**
	 * Kept as an unparsed string; no date format is enforced.
	 */
	private String roleCreateTime;
	private String roleId;
	private String serverId;
	private String serverName;
	private String partyName;
	private String partyRoleName;

	/**
	 * Leaves the strings null and roleLevel 0 until the setters run.
	 */
	public RoleInfo() {
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getPartyRoleName() {
		return partyRoleName;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setPartyRoleName(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}


}
