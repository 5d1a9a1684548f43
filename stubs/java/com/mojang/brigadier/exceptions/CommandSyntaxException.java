// Stand-in of Brigadier's CommandSyntaxException (a command that can't be parsed or run), for running the mod here.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) { super(null, null, false, false); this.message = message; }

    @Override public String getMessage() { return message.getString(); }
}
