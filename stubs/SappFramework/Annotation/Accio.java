// Stand-in for SappFramework, which no registry serves: only what the controllers use.
package SappFramework.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Accio {
    String nom();
    String retorn() default "";
    String retornError() default "";
}
