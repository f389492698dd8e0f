/* Stand-in game (not Minecraft): something in a level with a position, a look and a box. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /// Whether it keeps blocks from being placed where it stands.
    public boolean blocksBuilding;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;
    private boolean removed;

    protected Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public abstract Component getName();

    public Component getDisplayName() {
        return getName();
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void teleportTo(double x, double y, double z) {
        // Only the position changes, unlike Minecraft, which also moves passengers.
        setPos(x, y, z);
    }

    public Vec3 getEyePosition() {
        return position.add(0, eyeHeight, 0);
    }

    public AABB getBoundingBox() {
        return new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    /// The horizontal direction it faces.
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        // Only a flag is set, while Minecraft's discard also records a removal reason and takes
        // the entity out of its level.
        removed = true;
    }

    /**
     * Does nothing, unlike Minecraft's tick, which runs base updates such as fire and air.
     */
    public void tick() {
    }
}
