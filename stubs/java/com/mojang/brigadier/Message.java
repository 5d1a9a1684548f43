// Stand-in of Brigadier's Message (a text shown to a command user), for running the mod here.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
