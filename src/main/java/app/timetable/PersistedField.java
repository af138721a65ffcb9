/*
 * Field annotation kept at runtime that gives a name and whether the field is required, which
 * defaults to true.
 */
package app.timetable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PersistedField {
	String name();
	boolean required() default true;
}
