package views

/** The home screens' name for ViewFinder, the child-view lookup of the hand-written bindings. */
typealias ViewLookup = viewutil.ViewFinder
