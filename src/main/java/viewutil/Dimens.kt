package viewutil

/** The traffic screen's name for DisplayUtils. */
typealias Dimens = util.DisplayUtils
