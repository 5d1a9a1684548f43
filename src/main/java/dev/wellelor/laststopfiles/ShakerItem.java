/*
 * Handles using this item on a block: where the world's field_9236 flag is false, it passes the
 * acting class_3222 player, the used stack and a derived position to Shakers.place, and turns the
 * outcome into a class_1269 result. It also adds one translated tooltip line and returns false
 * from method_31568.
 */
package dev.wellelor.laststopfiles;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ShakerItem extends class_1792 {
	public ShakerItem() {
		super(new class_1792.class_1793().method_7889(1));
	}

	@Override
	public boolean method_31568() {
		return false;
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
			class_1836 type) {
		tooltip.add(class_2561.method_43471("tooltip.laststopfiles.shaker"));
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		if (context.method_8045().field_9236) {
			return class_1269.field_5812;
		}
		// Returns field_5814 when the actor is not a class_3222 or Shakers.place returns false,
		// and returns field_21466 only after a successful place.
		if (
			!(context.method_8036() instanceof class_3222 player)
			|| !Shakers.place(player, context.method_8041(), context.method_8037().method_10093(context.method_8038()))
		) {
			return class_1269.field_5814;
		}
		return class_1269.field_21466;
	}
}
