// Stand-in of Cardinal Components' ServerTickingComponent (a component ticked by the server), for running the mod here.
package org.ladysnake.cca.api.v3.component.tick;

import org.ladysnake.cca.api.v3.component.Component;

public interface ServerTickingComponent extends Component {
    void serverTick();
}
