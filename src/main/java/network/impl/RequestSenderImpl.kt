/*
 * Implements RequestSender, an interface with no members, so the body is empty.
 */
package network.impl

import request.proxy.RequestSender

class RequestSenderImpl : RequestSender
