/*
 * Mutable role data; startPay keeps it in BasePlatform.roleInfo for pay.
 */
package com.s.plugin.platform.entity;

public class RoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
}
