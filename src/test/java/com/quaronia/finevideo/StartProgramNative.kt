package com.quaronia.finevideo

import org.robolectric.annotation.GraphicsMode

/** The start command where Robolectric has native graphics (x86_64): also saves the screen as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgramNative : StartProgram() {
    override val screenshot = true
}
