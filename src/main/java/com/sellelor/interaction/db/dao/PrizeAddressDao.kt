/*
 * Room access to prize delivery addresses, where each save adds a row and reads return a
 * conference's newest.
 */
package com.sellelor.interaction.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.sellelor.interaction.db.entity.PrizeAddress

@Dao
interface PrizeAddressDao {

    @Insert
    fun saveAddress(address: PrizeAddress)

    /**
     * Picks the row with the largest create_time; null when the conference has no address.
     */
    @Query("SELECT * FROM Prize_Address WHERE conference_id=:conferenceId ORDER BY create_time DESC limit 1")
    fun getAddressByConferenceId(conferenceId: String):PrizeAddress?
}
