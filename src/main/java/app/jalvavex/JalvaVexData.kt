package app.jalvavex

import decorations.DecorationTrait

// Class wrapping jalvavex decoration trait

// Trait
class JalvaVexData(val fake: Boolean = true) : DecorationTrait()
