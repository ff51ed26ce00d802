// Stand-in for the REST client library's ApiPath: a service method's path (relative to the base
// URL, {name} filled by PathParam) and its HTTP method.
package com.base.lib.network.restful.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiPath {
    String value();

    String method() default "GET";
}
