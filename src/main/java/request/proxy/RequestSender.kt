package request.proxy

/**
 * The request sender handed to RequestProxy.setDelegates.
 */
interface RequestSender
