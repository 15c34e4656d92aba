/*
 * Client-side glowing particle whose look comes from a per-kind Style record: each public static
 * factory fixes a Style and passes it through particle() to the private constructor. The
 * constructor turns the Style into randomized starting state: lifetime, size, tint, spin
 * direction, pulse phase and extra drift. Each tick then eases alpha in over three ticks and fades
 * it out quadratically, while it pulses and spins the quad. Ring styles grow the quad over its
 * life and the others shrink it. Fullbright styles ignore world lighting, and the factories'
 * signature matches the Factory hook in AddonParticleProviders.
 */
package com.callanor.invincibleconquest.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class AddonGlowParticle extends TextureSheetParticle {

    /**
     * Kept so tick() can reselect the frame by age each tick.
     */
    private final SpriteSet sprites;
    private final boolean ring;
    private final boolean fullbright;
    /**
     * Size after random scaling; tick() always scales from this value, so size changes never
     * compound across ticks.
     */
    private final float baseSize;
    private final float baseAlpha;
    /**
     * Radians added to roll each tick; the sign is picked at random per particle, so a burst spins
     * both ways.
     */
    private final float spinSpeed;
    /**
     * Random start angle for the size pulse, so particles spawned together do not throb in sync.
     */
    private final float phaseOffset;

    private AddonGlowParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            SpriteSet sprites,
            Style style
    ) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.ring = style.ring();
        this.fullbright = style.fullbright();
        // Turns off block collision, so the glow passes through terrain.
        this.hasPhysics = false;
        // The base tick subtracts gravity from vertical speed, so a negative style gravity makes
        // the particle rise.
        this.gravity = style.gravity();
        this.friction = style.friction();
        // Adds up to a quarter of the base lifetime as jitter, and max(1, ...) keeps nextInt's
        // bound positive for bases under 4; e.g. 18 gives 18/4 = 4, so 18 to 21 ticks.
        this.lifetime = style.lifetime() + random.nextInt(Math.max(1, style.lifetime() / 4));
        // The quad ranges from 85% up to just under 120% of the style size.
        this.quadSize = style.size() * (0.85F + random.nextFloat() * 0.35F);
        this.baseSize = this.quadSize;
        this.baseAlpha = style.alpha();
        this.spinSpeed = style.spinSpeed() * (random.nextBoolean() ? 1.0F : -1.0F);
        this.phaseOffset = random.nextFloat() * ((float) Math.PI * 2.0F);

        int rgb = style.color();
        // Unpacks 0xRRGGBB into 0..1 channels; e.g. 0x804020 gives about 0.50, 0.25 and 0.13.
        this.rCol = ((rgb >> 16) & 0xFF) / 255.0F;
        this.gCol = ((rgb >> 8) & 0xFF) / 255.0F;
        this.bCol = (rgb & 0xFF) / 255.0F;
        // Random brightness lift of 0.9 to 1.1; the clamp keeps channels that are already full at
        // 1.0.
        float colorLift = 0.9F + random.nextFloat() * 0.2F;
        this.rCol = Math.min(1.0F, this.rCol * colorLift);
        this.gCol = Math.min(1.0F, this.gCol * colorLift);
        this.bCol = Math.min(1.0F, this.bCol * colorLift);

        this.setAlpha(this.baseAlpha);
        // Random starting roll, copied to oRoll so the first frame does not interpolate from zero.
        this.roll = (float) (random.nextDouble() * Math.PI * 2.0D);
        this.oRoll = this.roll;

        // Adds per-axis jitter in [-drift/2, drift/2) on top of the spawn velocity.
        this.xd += (random.nextDouble() - 0.5D) * style.drift();
        this.yd += (random.nextDouble() - 0.5D) * style.drift();
        this.zd += (random.nextDouble() - 0.5D) * style.drift();

        // Only the initial frame; tick() replaces it with an age-based one.
        this.pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        // Saved before super.tick() so render interpolation between oRoll and roll spans this
        // tick's spin.
        this.oRoll = this.roll;
        super.tick();
        // The base tick marks the particle removed once its age reaches lifetime; skip the visual
        // updates then.
        if (this.removed) {
            return;
        }

        this.setSpriteFromAge(this.sprites);
        // life runs from 0 to 1 over the lifetime; warmup reaches 1 at age 3.
        float life = Math.min(1.0F, this.age / (float) this.lifetime);
        float warmup = Math.min(1.0F, this.age / 3.0F);
        float fade = 1.0F - life;
        // A ±8% size throb; at 0.45 radians per tick, one cycle takes about 14 ticks.
        float pulse = 1.0F + (float) Math.sin((this.age * 0.45D) + this.phaseOffset) * 0.08F;

        // Alpha climbs over the first three ticks, then falls with the square of remaining life;
        // at half life it is a quarter of baseAlpha.
        this.setAlpha(this.baseAlpha * warmup * fade * fade);
        // Ring styles expand from 0.90x to 2.95x base size, while the others shrink from 1.08x to
        // 0.66x, both times the pulse.
        if (this.ring) {
            this.quadSize = this.baseSize * (0.90F + life * 2.05F) * pulse;
        } else {
            this.quadSize = this.baseSize * (1.08F - life * 0.42F) * pulse;
        }
        this.roll += this.spinSpeed;
    }

    @Override
    public int getLightColor(float partialTick) {
        // 0x00F000F0 packs maximum block and sky light, so fullbright styles glow at full strength
        // in darkness.
        return this.fullbright ? 0x00F000F0 : super.getLightColor(partialTick);
    }

    /**
     * Each factory ignores its type argument and fixes a Style in the record's order: color, size,
     * lifetime, gravity, friction, ring, spin, alpha, drift, fullbright.
     */
    public static Particle atomicSpark(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xFF6DE1, 0.24F, 18, -0.006F, 0.94F, false, 0.22F, 0.98F, 0.07D, true));
    }

    public static Particle atomicRing(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xFF8BF0, 0.58F, 24, -0.012F, 0.89F, true, 0.12F, 0.86F, 0.04D, true));
    }

    public static Particle atomicMist(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xD973FF, 0.46F, 38, -0.018F, 0.84F, false, 0.05F, 0.62F, 0.06D, true));
    }

    public static Particle webPulse(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xF4FBFF, 0.34F, 28, 0.018F, 0.80F, true, 0.055F, 0.84F, 0.045D, false));
    }

    public static Particle speedTrail(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0x62F7FF, 0.30F, 18, 0.0F, 0.95F, false, 0.24F, 0.96F, 0.10D, true));
    }

    public static Particle speedRing(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xFFE875, 0.64F, 21, 0.0F, 0.88F, true, 0.18F, 0.88F, 0.07D, true));
    }

    public static Particle techFlash(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0x88D4FF, 0.34F, 16, 0.0F, 0.88F, false, 0.26F, 0.96F, 0.09D, true));
    }

    public static Particle techSmoke(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0x9FB8C8, 0.50F, 44, -0.014F, 0.78F, false, 0.035F, 0.58F, 0.05D, false));
    }

    public static Particle portalRift(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xB967FF, 0.68F, 30, -0.020F, 0.91F, true, 0.20F, 0.90F, 0.08D, true));
    }

    public static Particle portalSpark(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0x78F5FF, 0.28F, 19, 0.0F, 0.93F, false, 0.28F, 0.98F, 0.10D, true));
    }

    public static Particle missionMark(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xFFDA70, 0.52F, 28, -0.012F, 0.90F, true, 0.12F, 0.92F, 0.05D, true));
    }

    public static Particle missionFail(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        return particle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, new Style(0xFF435B, 0.34F, 23, 0.0F, 0.84F, false, 0.20F, 0.93F, 0.065D, true));
    }

    private static AddonGlowParticle particle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            SpriteSet sprites,
            Style style
    ) {
        return new AddonGlowParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, style);
    }

    /**
     * Per-kind tuning. lifetime and size are bases before random jitter, and gravity and friction
     * go straight into the base particle fields.
     */
    private record Style(
            int color,
            float size,
            int lifetime,
            float gravity,
            float friction,
            boolean ring,
            float spinSpeed,
            float alpha,
            double drift,
            boolean fullbright
    ) {
    }
}
