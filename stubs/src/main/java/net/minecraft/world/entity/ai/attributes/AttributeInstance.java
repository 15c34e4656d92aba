// Stand-in for Minecraft 1.20.1 (Forge runtime names): an entity's value of one attribute (base value, no modifiers here).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
	private final Attribute attribute;
	private double baseValue;

	public AttributeInstance(Attribute attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.m_22082_();
	}

	public void m_22100_(double baseValue) {
		this.baseValue = baseValue;
	}

	/** getValue: the base value kept inside the attribute's range. */
	public double m_22135_() {
		return attribute.m_6740_(baseValue);
	}
}
