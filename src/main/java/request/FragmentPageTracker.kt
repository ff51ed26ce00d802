package request

/**
 * Owner of requests (a page): cancelRequest cancels every request sent for it.
 */
interface FragmentPageTracker
