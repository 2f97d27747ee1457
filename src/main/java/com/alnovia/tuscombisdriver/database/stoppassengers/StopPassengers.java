/*
 * Room entity for the StopPassengers table, whose columns are named through @ColumnInfo. It also
 * serves as a Gson model, with four fields marked @Expose. Defaults set on fields apply to every
 * constructor. StopPassengersDao filters and updates rows through delflag, is_sync and counter.
 */
package com.alnovia.tuscombisdriver.database.stoppassengers;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "StopPassengers")
public class StopPassengers {
    /**
     * With autoGenerate, Room treats a null id as unset on insert, and SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Integer id;
    @Expose
    @ColumnInfo(name = "stop_passenger_id")
    private Integer stop_passenger_id;
    @Expose
    @ColumnInfo(name = "passenger_id")
    private Integer passenger_id;
    @ColumnInfo(name = "ptype")
    private Integer ptype;
    @ColumnInfo(name = "is_cash")
    private Boolean is_cash;
    @Expose
    @ColumnInfo(name = "is_active")
    private Integer is_active;
    /**
     * Starts at 1 for every new object. The DAO's increment and decrement queries change this
     * column by one per call with no lower bound, so a row at 0 can reach -1.
     */
    @Expose
    @ColumnInfo(name = "counter")
    private Integer counter = 1;
    @ColumnInfo(name = "stop_id")
    private Integer stop_id;
    /**
     * Stored in the is_sync column and reached through getSync/setSync. New objects start as false
     * unless a constructor overrides the value.
     */
    @ColumnInfo(name = "is_sync")
    private Boolean isSync = false;
    @ColumnInfo(name = "passenger_code")
    private String passenger_code;
    @ColumnInfo(name = "firstname")
    private String firstname;
    @ColumnInfo(name = "lastname")
    private String lastname;
    @ColumnInfo(name = "company_id")
    private Integer company_id;
    @ColumnInfo(name = "stoptitle")
    private String stoptitle;
    /**
     * Starts at 0, so new rows pass the DAO's delflag=0 filters. deleteSpecific sets it to 1 to
     * hide a row without removing it.
     */
    @ColumnInfo(name = "delflag")
    private Integer delflag=0;

    /**
     * Leaves names, stop data, ptype and company fields null, while counter stays 1 and delflag
     * stays 0 from the field defaults.
     */
    public StopPassengers(Integer stop_passenger_id, Integer passenger_id, Boolean is_cash, Integer is_active, Boolean isSync) {
        this.stop_passenger_id = stop_passenger_id;
        this.passenger_id = passenger_id;
        this.is_cash = is_cash;
        this.is_active = is_active;
        this.isSync = isSync;
    }

    /**
     * Unlike the other constructor this one sets names, and it leaves stop_passenger_id null.
     */
    public StopPassengers(String firstname, String lastname, Integer passenger_id, Boolean is_cash, Integer is_active, Boolean isSync) {
        this.passenger_id = passenger_id;
        this.is_cash = is_cash;
        this.is_active = is_active;
        this.isSync = isSync;
        this.firstname = firstname;
        this.lastname = lastname;
    }

    /**
     * Empty constructor; only the field defaults (counter 1, isSync false, delflag 0) are set.
     */
    public StopPassengers() {

    }

    public Integer getCompany_id() {
        return company_id;
    }

    public Integer getCounter() {
        return counter;
    }

    public Integer getDelflag() {
        return delflag;
    }

    public String getFirstname() {
        return firstname;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_active() {
        return is_active;
    }

    public Boolean getIs_cash() {
        return is_cash;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPassenger_code() {
        return passenger_code;
    }

    public Integer getPassenger_id() {
        return passenger_id;
    }

    public Integer getPtype() {
        return ptype;
    }

    public Integer getStop_id() {
        return stop_id;
    }

    public Integer getStop_passenger_id() {
        return stop_passenger_id;
    }

    public String getStoptitle() {
        return stoptitle;
    }

    public Boolean getSync() {
        return isSync;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    public void setDelflag(Integer delflag) {
        this.delflag = delflag;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs_active(Integer is_active) {
        this.is_active = is_active;
    }

    public void setIs_cash(Boolean is_cash) {
        this.is_cash = is_cash;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPassenger_code(String passenger_code) {
        this.passenger_code = passenger_code;
    }

    public void setPassenger_id(Integer passenger_id) {
        this.passenger_id = passenger_id;
    }

    public void setPtype(Integer ptype) {
        this.ptype = ptype;
    }

    public void setStop_id(Integer stop_id) {
        this.stop_id = stop_id;
    }

    public void setStop_passenger_id(Integer stop_passenger_id) {
        this.stop_passenger_id = stop_passenger_id;
    }

    public void setStoptitle(String stoptitle) {
        this.stoptitle = stoptitle;
    }

    public void setSync(Boolean sync) {
        isSync = sync;
    }
}
