// Stand-in for Minecraft's ChatFormatting: the styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only two constants, with no formatting codes, unlike Minecraft's full enum of colours and
     * styles.
     */
    RED, BOLD
}
