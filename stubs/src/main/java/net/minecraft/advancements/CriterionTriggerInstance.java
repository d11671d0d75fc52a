// Stand-in for Minecraft's CriterionTriggerInstance: one configured use of a trigger.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
