// Stand-in for the HTTP interface library's AbsRequestData: the base class of parsed response data.
package com.quavivik.interfaces.http.hj;

public abstract class AbsRequestData {
}
