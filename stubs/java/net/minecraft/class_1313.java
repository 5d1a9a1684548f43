// Stand-in of MovementType (what moves an entity: itself, its player, a piston...), for running the mod here.
package net.minecraft;

public enum class_1313 { field_6308, field_6305, field_6310, field_6309, field_6306 }
