/*
 * Maps one job-manager record to one job_spec row keyed by id. Room fills it through the
 * no-argument constructor and mutable properties. Every column starts as an empty string or zero,
 * except queue, the only nullable one, which starts as null.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A stored job of the job manager (see JobDatabase); list fields are joined with commas. */
@Entity(tableName = "job_spec", primaryKeys = ["id"])
class JobSpecEntity {
    @ColumnInfo(name = "id")
    var id: String = ""

    @ColumnInfo(name = "factory_key")
    var factoryKey: String = ""

    @ColumnInfo(name = "queue")
    var queue: String? = null

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0

    @ColumnInfo(name = "run_attempt")
    var runAttempt: Int = 0

    @ColumnInfo(name = "max_attempts")
    var maxAttempts: Int = 0

    @ColumnInfo(name = "lifespan")
    var lifespan: Long = 0

    @ColumnInfo(name = "constraint_keys")
    var constraintKeys: String = ""

    @ColumnInfo(name = "depends_on")
    var dependsOn: String = ""

    @ColumnInfo(name = "serialized_data")
    var serializedData: String = ""
}
