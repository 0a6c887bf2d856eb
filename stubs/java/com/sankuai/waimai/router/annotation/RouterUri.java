// Stand-in for WMRouter's annotation (the library is not served by any registry): marks an activity
// reachable by path. Routes are registered at start by the UriAnnotationInit classes.
package com.sankuai.waimai.router.annotation;

import com.sankuai.waimai.router.core.UriInterceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterUri {
    String path();

    Class<? extends UriInterceptor>[] interceptors() default {};
}
