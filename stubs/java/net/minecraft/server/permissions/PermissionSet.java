// Stand-in for Minecraft's PermissionSet: a permission level, 4 for the console and operators.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(int required) {
        return level >= required;
    }
}
