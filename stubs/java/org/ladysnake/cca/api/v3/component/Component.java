// Stand-in of Cardinal Components' Component (data attached to a world or entity), for running the mod here.
package org.ladysnake.cca.api.v3.component;

public interface Component {
}
