package com.al.dbaccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RUNTIME retention lets the table name be read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME) // make the annotation accessible at runtime
public @interface SqlObjectTableAnnotation {
    public String tableName();
}
