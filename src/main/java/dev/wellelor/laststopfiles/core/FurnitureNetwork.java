/*
 * Collects the furniture cells joined to a starting cell by a breadth-first search over x and z
 * neighbours on the same y. The search stays within a Manhattan radius of the origin and stops at
 * a cell-count limit.
 */
package dev.wellelor.laststopfiles.core;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class FurnitureNetwork{
 private FurnitureNetwork(){}
 public record Cell(int x,int y,int z){}
 public static Set<Cell> connected(Cell origin,int radius,int limit,Predicate<Cell> furniture){
  // Bad arguments or a non-furniture origin give an empty set.
  if(origin==null||furniture==null||radius<0||limit<1||!furniture.test(origin))return Set.of();
  var visited=new LinkedHashSet<Cell>();var pending=new ArrayDeque<Cell>();visited.add(origin);pending.add(origin);
  // With limit 1 the loop never runs, so only the origin is returned.
  while(!pending.isEmpty()&&visited.size()<limit){var at=pending.removeFirst();for(var next:List.of(new Cell(at.x+1,at.y,at.z),new Cell(at.x-1,at.y,at.z),new Cell(at.x,at.y,at.z+1),new Cell(at.x,at.y,at.z-1))){if(Math.abs(next.x-origin.x)+Math.abs(next.z-origin.z)<=radius&&!visited.contains(next)&&furniture.test(next)){visited.add(next);pending.addLast(next);if(visited.size()>=limit)break;}}}
  return visited;
 }
}
