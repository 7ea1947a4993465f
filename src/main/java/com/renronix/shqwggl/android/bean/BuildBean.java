/*
 * Holds one building record as a Serializable value object. The only constructor takes every field
 * at once, in the order the fields are declared, and each field then has a plain getter and setter
 * with no checks or conversion. Values are stored exactly as given, so nulls, empty strings and
 * unparsed text pass straight through. Most values, including identifiers, coordinates and dates,
 * are kept as String, while build_over_floor, build_under_floor, map_uuid and is_delete are int.
 * The attachment list is held by reference, so the bean and whoever built it share one list.
 */
package com.renronix.shqwggl.android.bean;

import com.renronix.android.attachment.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BuildBean implements Serializable {

    /**
     * Fixed at 1L, so Java serialization does not reject a stored or sent copy after fields are
     * added or removed; added fields read back as null or 0 and removed ones are skipped.
     */
    private static final long serialVersionUID = 1L;

    private String he_name;

    private String build_property;

    /**
     * Kept as text rather than a number, so any unit or formatting in the value is preserved and
     * no arithmetic is done on it here.
     */
    private String build_area;

    private String land_certificate;

    private String land_area;

    private String land_property_source;

    private String land_use;

    private String pm_name;

    private String company_phone;

    private String legal_person;

    private String legal_person_idcard;

    private String legal_person_phone;

    /**
     * build_over_floor and build_under_floor are int while build_floor_high is a String, so only
     * the counts can be used in arithmetic without parsing; the setters accept any int, including
     * negative values.
     */
    private int build_over_floor;

    private int build_under_floor;

    private String build_floor_high;

    /**
     * build_uuid is a String whereas map_uuid is an int, so the two cannot be compared or swapped
     * without conversion.
     */
    private String build_uuid;

    private String wg_id;

    private String sq_id;

    private String bsc_id;

    private String qu_id;

    /**
     * build_coord_lng and build_coord_lat are stored as raw text; nothing here parses them, so a
     * caller needing numbers must parse them and handle a malformed value itself.
     */
    private String build_coord_lng;

    private String build_coord_lat;

    private int map_uuid;

    private String map_name;

    private String corridor_person;

    private String record_person;

    /**
     * Text with no parsing, so its format is whatever the source supplied, and sorting on it is
     * string order, not date order.
     */
    private String createdate;

    /**
     * A plain int; this class gives no meaning to particular values and does not filter anything
     * by it.
     */
    private int is_delete;

    private String memory_user;

    /**
     * Declared as ArrayList, which is Serializable, but writing a bean with a non-empty list also
     * needs FileInfo to be Serializable, or Java serialization throws NotSerializableException.
     */
    private ArrayList<FileInfo> fileList;

    /**
     * lname through dguphone are the last eleven parameters of the constructor, in this same
     * order.
     */
    private String lname;
    private String lface;
    private String lphone;
    private String limg;
    private String lcard;
    private String dname;
    private String duser;
    private String dphone;
    private String dwork;
    private String dgu;
    private String dguphone;

    /**
     * Parameters are positional and many neighbours are String, so passing two in the wrong order
     * still compiles and silently fills the wrong fields; the order matches field declaration
     * order. There is no no-argument constructor; Java serialization does not need one because the
     * first non-serializable superclass, Object, has one.
     */
    public BuildBean(String he_name, String build_property, String build_area, String land_certificate,
                     String land_area, String land_property_source, String land_use, String pm_name,
                     String company_phone, String legal_person, String legal_person_idcard,
                     String legal_person_phone, int build_over_floor, int build_under_floor,
                     String build_floor_high, String build_uuid, String wg_id, String sq_id, String bsc_id,
                     String qu_id, String build_coord_lng, String build_coord_lat, int map_uuid,
                     String map_name, String corridor_person, String record_person, String createdate,
                     int is_delete, String memory_user, ArrayList<FileInfo> fileList, String lname,
                     String lface, String lphone, String limg, String lcard, String dname, String duser,
                     String dphone, String dwork, String dgu, String dguphone) {
        // Calls Object's constructor, which is what happens anyway when this line is left out.
        super();
        this.he_name = he_name;
        this.build_property = build_property;
        this.build_area = build_area;
        this.land_certificate = land_certificate;
        this.land_area = land_area;
        this.land_property_source = land_property_source;
        this.land_use = land_use;
        this.pm_name = pm_name;
        this.company_phone = company_phone;
        this.legal_person = legal_person;
        this.legal_person_idcard = legal_person_idcard;
        this.legal_person_phone = legal_person_phone;
        this.build_over_floor = build_over_floor;
        this.build_under_floor = build_under_floor;
        this.build_floor_high = build_floor_high;
        this.build_uuid = build_uuid;
        this.wg_id = wg_id;
        this.sq_id = sq_id;
        this.bsc_id = bsc_id;
        this.qu_id = qu_id;
        this.build_coord_lng = build_coord_lng;
        this.build_coord_lat = build_coord_lat;
        this.map_uuid = map_uuid;
        this.map_name = map_name;
        this.corridor_person = corridor_person;
        this.record_person = record_person;
        this.createdate = createdate;
        this.is_delete = is_delete;
        this.memory_user = memory_user;
        // Stores the caller's list itself, not a copy, so later changes the caller makes to that
        // list show through getFileList.
        this.fileList = fileList;
        this.lname = lname;
        this.lface = lface;
        this.lphone = lphone;
        this.limg = limg;
        this.lcard = lcard;
        this.dname = dname;
        this.duser = duser;
        this.dphone = dphone;
        this.dwork = dwork;
        this.dgu = dgu;
        this.dguphone = dguphone;
    }

    public String getHe_name() {
        return he_name;
    }

    public void setHe_name(String he_name) {
        this.he_name = he_name;
    }

    public String getBuild_property() {
        return build_property;
    }

    public void setBuild_property(String build_property) {
        this.build_property = build_property;
    }

    public String getBuild_area() {
        return build_area;
    }

    public void setBuild_area(String build_area) {
        this.build_area = build_area;
    }

    public String getLand_certificate() {
        return land_certificate;
    }

    public void setLand_certificate(String land_certificate) {
        this.land_certificate = land_certificate;
    }

    public String getLand_area() {
        return land_area;
    }

    public void setLand_area(String land_area) {
        this.land_area = land_area;
    }

    public String getLand_property_source() {
        return land_property_source;
    }

    public void setLand_property_source(String land_property_source) {
        this.land_property_source = land_property_source;
    }

    public String getLand_use() {
        return land_use;
    }

    public void setLand_use(String land_use) {
        this.land_use = land_use;
    }

    public String getPm_name() {
        return pm_name;
    }

    public void setPm_name(String pm_name) {
        this.pm_name = pm_name;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getLegal_person_idcard() {
        return legal_person_idcard;
    }

    public void setLegal_person_idcard(String legal_person_idcard) {
        this.legal_person_idcard = legal_person_idcard;
    }

    public String getLegal_person_phone() {
        return legal_person_phone;
    }

    public void setLegal_person_phone(String legal_person_phone) {
        this.legal_person_phone = legal_person_phone;
    }

    /**
     * Returns the int as set; it is not checked against build_under_floor or build_floor_high.
     */
    public int getBuild_over_floor() {
        return build_over_floor;
    }

    public void setBuild_over_floor(int build_over_floor) {
        this.build_over_floor = build_over_floor;
    }

    public int getBuild_under_floor() {
        return build_under_floor;
    }

    public void setBuild_under_floor(int build_under_floor) {
        this.build_under_floor = build_under_floor;
    }

    public String getBuild_floor_high() {
        return build_floor_high;
    }

    public void setBuild_floor_high(String build_floor_high) {
        this.build_floor_high = build_floor_high;
    }

    public String getBuild_uuid() {
        return build_uuid;
    }

    public void setBuild_uuid(String build_uuid) {
        this.build_uuid = build_uuid;
    }

    public String getWg_id() {
        return wg_id;
    }

    public void setWg_id(String wg_id) {
        this.wg_id = wg_id;
    }

    public String getSq_id() {
        return sq_id;
    }

    public void setSq_id(String sq_id) {
        this.sq_id = sq_id;
    }

    public String getBsc_id() {
        return bsc_id;
    }

    public void setBsc_id(String bsc_id) {
        this.bsc_id = bsc_id;
    }

    public String getQu_id() {
        return qu_id;
    }

    public void setQu_id(String qu_id) {
        this.qu_id = qu_id;
    }

    /**
     * Returns the stored text unchanged; converting it to a number is left to the caller.
     */
    public String getBuild_coord_lng() {
        return build_coord_lng;
    }

    public void setBuild_coord_lng(String build_coord_lng) {
        this.build_coord_lng = build_coord_lng;
    }

    public String getBuild_coord_lat() {
        return build_coord_lat;
    }

    public void setBuild_coord_lat(String build_coord_lat) {
        this.build_coord_lat = build_coord_lat;
    }

    /**
     * An int, so Java serialization writes it as a number, unlike the String identifiers around
     * it.
     */
    public int getMap_uuid() {
        return map_uuid;
    }

    public void setMap_uuid(int map_uuid) {
        this.map_uuid = map_uuid;
    }

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public String getCorridor_person() {
        return corridor_person;
    }

    public void setCorridor_person(String corridor_person) {
        this.corridor_person = corridor_person;
    }

    public String getRecord_person() {
        return record_person;
    }

    public void setRecord_person(String record_person) {
        this.record_person = record_person;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * Returns the raw int; any rule about which values mean deleted is applied outside this class.
     */
    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getMemory_user() {
        return memory_user;
    }

    public void setMemory_user(String memory_user) {
        this.memory_user = memory_user;
    }

    /**
     * Returns the stored list directly, so adding or removing items through it changes this bean
     * too; it is null if null was passed in or set.
     */
    public ArrayList<FileInfo> getFileList() {
        return fileList;
    }

    /**
     * Replaces the reference only; the previous list is neither cleared nor copied, and any other
     * holder of it keeps it.
     */
    public void setFileList(ArrayList<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLface() {
        return lface;
    }

    public void setLface(String lface) {
        this.lface = lface;
    }

    public String getLphone() {
        return lphone;
    }

    public void setLphone(String lphone) {
        this.lphone = lphone;
    }

    public String getLimg() {
        return limg;
    }

    public void setLimg(String limg) {
        this.limg = limg;
    }

    public String getLcard() {
        return lcard;
    }

    public void setLcard(String lcard) {
        this.lcard = lcard;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDuser() {
        return duser;
    }

    public void setDuser(String duser) {
        this.duser = duser;
    }

    public String getDphone() {
        return dphone;
    }

    public void setDphone(String dphone) {
        this.dphone = dphone;
    }

    public String getDwork() {
        return dwork;
    }

    public void setDwork(String dwork) {
        this.dwork = dwork;
    }

    public String getDgu() {
        return dgu;
    }

    public void setDgu(String dgu) {
        this.dgu = dgu;
    }

    public String getDguphone() {
        return dguphone;
    }

    public void setDguphone(String dguphone) {
        this.dguphone = dguphone;
    }
}
