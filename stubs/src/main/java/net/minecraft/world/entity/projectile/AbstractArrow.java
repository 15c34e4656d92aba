// Stand-in for Minecraft 1.20.1 (Forge runtime names): an arrow: flies with gravity, hurts the first living entity on its path, sticks in the ground.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;
import java.util.Optional;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
	private boolean inGround;
	private int life;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	/** Starts just below the shooter's eyes, owned by the shooter. */
	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
		this(type, level);
		m_7678_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1D, shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
		m_5602_(shooter);
	}

	/**
	 * tick: the nearest living entity (other than the owner) whose box the flight segment crosses
	 * takes ceil(speed * 2) damage from an arrow damage source and the arrow is gone; an arrow in the
	 * ground stays 1200 ticks.
	 */
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (inGround) {
			if (++life >= 1200)
				m_146870_();
			return;
		}
		Vec3 from = m_20182_();
		Vec3 motion = m_20184_();
		Vec3 to = from.m_82549_(motion);
		AABB path = new AABB(from, to).m_82400_(1.0D);
		Optional<LivingEntity> hit = m_9236_().m_6443_(LivingEntity.class, path, e -> e != m_19749_() && e.m_6084_()).stream()
				.filter(e -> e.m_20191_().m_82400_(0.3D).m_82371_(from, to).isPresent())
				.min(Comparator.comparingDouble(e -> e.m_20182_().m_82557_(from)));
		if (hit.isPresent()) {
			Entity owner = m_19749_();
			int damage = (int) Math.ceil(motion.m_82553_() * 2.0D);
			hit.get().m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage);
			m_146870_();
			return;
		}
		move(motion);
		if (m_20096_()) {
			inGround = true;
			m_20256_(Vec3.f_82478_);
			return;
		}
		m_20256_(new Vec3(motion.f_82479_ * 0.99D, motion.f_82480_ * 0.99D - 0.05D, motion.f_82481_ * 0.99D));
	}
}
