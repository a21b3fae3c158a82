/* Stand-in for Minecraft's Entity: id, level, position, yaw, box and view ray; blocks are not simulated, so pick always misses. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot;
    protected float width = 0.6F, height = 1.8F;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    /**
     * Gives the Java class name, while Minecraft gives the custom name or the entity type's
     * translated name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public MinecraftServer getServer() { return level instanceof ServerLevel server ? server.getServer() : null; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public float getPickRadius() { return 0.0F; }
    public Vec3 getEyePosition(float partialTick) { return new Vec3(x, y + height * 0.85, z); }

    /**
     * Pitch is ignored, so the vector is always level, while Minecraft tilts it by the entity's
     * pitch.
     */
    public Vec3 getViewVector(float partialTick) {
        double yaw = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(yaw), 0, Math.cos(yaw));
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    public HitResult pick(double distance, float partialTick, boolean fluids) { return new HitResult(HitResult.Type.MISS); }

    public void addAdditionalSaveData(CompoundTag tag) {}

    public void readAdditionalSaveData(CompoundTag tag) {}
}
