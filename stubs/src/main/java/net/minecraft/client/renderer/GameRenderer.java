/* Stand-in for Minecraft's GameRenderer: no shaders exist in the stand-in. */
package net.minecraft.client.renderer;

public class GameRenderer {
    public static ShaderInstance getPositionTexShader() { return null; }
}
