package app.jalvavex

import decoration.DecorationTrait

// Class wrapping jalvavex decoration trait

// Trait
class JalvaVexData(val fake: Boolean = true) : DecorationTrait()
