/*
 * Marks methods with an annotation kept at runtime, so reflection can find them; it carries no
 * values.
 */
package router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RouteMethod {
}
