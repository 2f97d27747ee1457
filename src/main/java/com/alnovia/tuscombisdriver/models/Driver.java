/*
 * Holds a driver's profile and company fields and passes them between Android components as a
 * Parcelable. parseJSON fills it from API JSON whose keys differ from the field names, while
 * fromString and toString use Gson with the Java field names, so the output of toString can be
 * read back by fromString. The parcel constructor reads the seven strings in exactly the order
 * writeToParcel writes them.
 */
package com.alnovia.tuscombisdriver.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import kotlinx.android.parcel.Parcelize;

import org.json.JSONException;
import org.json.JSONObject;

@Parcelize
public class Driver implements Parcelable {


    public String email;
    public String firstName;
    public String lastName;
    public String uid;
    public String companyName;
    public String companyId;
    public String driverId;
    /**
     * Android uses this to rebuild a Driver from a parcel through the Parcel constructor; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    /**
     * API keys map onto differently named fields: "firstname" goes to firstName, "name" to
     * companyName and "company_id" to companyId, and driverId is never set here. A JSONException,
     * from bad JSON or a missing key, is recorded as a non-fatal Crashlytics report and a partly
     * filled driver is returned. For example, JSON without "uid" yields email, firstName and
     * lastName set, with uid, companyName and companyId left null.
     */
    public static Driver parseJSON(String jsonString) {
        Driver driver = new Driver();
        try {
            JSONObject obj = new JSONObject(jsonString);

            driver.setEmail(obj.getString("email"));
            driver.setFirstName(obj.getString("firstname"));
            driver.setLastName(obj.getString("lastname"));
            driver.setUid(obj.getString("uid"));

            driver.setCompanyName(obj.getString("name"));
            driver.setCompanyID(obj.getString("company_id"));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return driver;
    }


    public Driver() {


    }


    /**
     * This order must match writeToParcel: firstName, lastName, email, uid, driverId, companyName,
     * companyId. All seven are strings, so a mismatch fails silently and swaps values between
     * fields instead of throwing.
     */
    public Driver(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        uid = in.readString();
        driverId = in.readString();
        companyName = in.readString();
        companyId = in.readString();
    }


    /**
     * Gson matches JSON keys to Java field names such as firstName and companyId, not to the API
     * keys that parseJSON reads. Raw API JSON therefore leaves those fields null here, and only
     * keys that happen to match, such as "email" and "uid", are filled.
     */
    public static Driver fromString(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Driver.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCompanyID() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUid() {
        return uid;
    }

    public void setCompanyID(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Writes the same seven fields in the order the Parcel constructor reads them, so a field
     * added here must be added at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(uid);
        dest.writeString(driverId);
        dest.writeString(companyName);
        dest.writeString(companyId);
    }
}
