// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a shown property. A secure one is left out of non-secure JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
    boolean required() default false;

    int order() default Integer.MAX_VALUE;

    boolean secure() default false;
}
