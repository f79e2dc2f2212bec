// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.code;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
