// Stand-in for WMRouter's annotation (the library is not served by any registry): marks a service
// implementation; com.lorlanex.android.service.ServiceFactory hands the implementations out.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    String key() default "";

    boolean singleton() default false;
}
