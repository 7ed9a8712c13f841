/*
 * Holds one alarm device's record (name, mobile number, chosen SIM slot and number, password,
 * numeric id, list position) together with a fixed set of DeviceCommand objects, each pairing a
 * display label with a newline-terminated numeric code. Both constructors end by calling
 * CreateDeviceProperty, so every command field is non-null once an instance exists. The command
 * fields are public and also exposed through getters and setters, and GridViewAdapter builds a
 * throwaway instance only to read their labels. The class and DeviceCommand are both Serializable,
 * so a device and its commands can be serialized together.
 */
package com.brirarix.pehredaar;

import java.io.Serializable;

public class DeviceClass implements Serializable {
    private String Device_Name;
    private String Mobile_No;
    private String SelectedSim_No;
    private String Password;
    /**
     * Set to -1 by the no-argument constructor; the five-argument constructor never assigns it, so
     * there it keeps the int default of 0 until setDevice_ID is called.
     */
    private int Device_ID;
    /**
     * Stored exactly as given: no range is checked, and nothing in this class reads it beyond the
     * getter.
     */
    private int SelectedSim;

    /**
     * Only written and read through its own setter and getter; callers use it to record where this
     * device sits in a list.
     */
    private int ArrayAdaptorPosition;

    /**
     * Returns the GET PASSWORD command object, not the stored password string, which comes from
     * getPassword.
     */
    public DeviceCommand getGetPassword() {
        return GetPassword;
    }

    public void setGetPassword(DeviceCommand getPassword) {
        GetPassword = getPassword;
    }

    /**
     * The labels in these command fields are what GridViewAdapter compares against to choose
     * icons, so renaming a label in CreateDeviceProperty changes which icon a grid cell gets.
     */
    public DeviceCommand Arm;
    public DeviceCommand Disarm;
    public DeviceCommand Timearm;
    public DeviceCommand Getarm;
    public DeviceCommand SetTime;
    public DeviceCommand GetTime;
    public DeviceCommand GetDoorStatus;
    public DeviceCommand SmsEnDIS;
    public DeviceCommand SetMobNo;
    public DeviceCommand GetMobNo;
    public DeviceCommand DelMobNo;
    public DeviceCommand ChangePasswd;
    public DeviceCommand GetSIMBal;
    public DeviceCommand Reset;
    public DeviceCommand ShutDown;
    public DeviceCommand BatteryBackup;
    public DeviceCommand GetImei;
    public DeviceCommand NetworkStrength;
    public DeviceCommand RegRfSensor;
    public DeviceCommand DelRfSensor;
    public DeviceCommand GetNetworkOperater;
    public DeviceCommand GetPassword;
    public DeviceCommand EnableBuzzer;
    public DeviceCommand DisableBuzzer;
    public DeviceCommand StartSiren;
    public DeviceCommand StopSiren;
    public DeviceCommand TestBuzzerSound;

    public static final String TAG="DeviceClass";

    public DeviceCommand getGetarm() {
        return Getarm;
    }

    public DeviceCommand AppVersion,AppUpdate;


    /**
     * Replaces every command field with a new DeviceCommand, so calling it again discards any
     * command installed through a setter. Each message is a decimal code followed by a newline;
     * for example, Arm carries the text "1\n" under the label "ARM".
     */
    void CreateDeviceProperty(){

        // Codes 1 to 26 follow the order of the field declarations, one per command.
        Arm=new DeviceCommand("ARM","1\n");

        Disarm=new DeviceCommand("DISARM","2\n");

        Timearm=new DeviceCommand("TIME ARM","3\n");

        Getarm=new DeviceCommand("GET ARM","4\n");

        SetTime=new DeviceCommand("SET TIME","5\n");

        GetTime=new DeviceCommand("GET TIME","6\n");

        GetDoorStatus=new DeviceCommand("DOOR STATUS","7\n");

        SmsEnDIS=new DeviceCommand("SMS EN/DIS","8\n");

        SetMobNo=new DeviceCommand("SET MOBNO","9\n");

        GetMobNo=new DeviceCommand("GET MOBNO","10\n");

        DelMobNo=new DeviceCommand("DEL MOBNO","11\n");

        ChangePasswd=new DeviceCommand("CHANGE PASSWD","12\n");

        GetSIMBal=new DeviceCommand("GET SIM BAL","13\n");

        Reset=new DeviceCommand("RESET","14\n");

        ShutDown=new DeviceCommand("SHUTDOWN","15\n");

        BatteryBackup=new DeviceCommand("BATT BACKUP","16\n");

        GetImei=new DeviceCommand("IMEI","17\n");

        NetworkStrength=new DeviceCommand("NETWORK","18\n");

        RegRfSensor=new DeviceCommand("ADD RF SENSOR","19\n");

        DelRfSensor=new DeviceCommand("DEL RF SENSOR","20\n");

        GetNetworkOperater=new DeviceCommand("NETWORK OPERATOR","21\n");

        GetPassword=new DeviceCommand("GET PASSWORD","22\n");

        EnableBuzzer=new DeviceCommand("EN BUZZER","23\n");

        DisableBuzzer=new DeviceCommand("DIS BUZZER","24\n");

        StartSiren=new DeviceCommand("START SIREN","25\n");

        StopSiren=new DeviceCommand("STOP SIREN","26\n");


        // Past 26 the codes are not in declaration order: APP UPDATE uses 27, APP VERSION uses 28
        // and TEST SOUND uses 31, and no command here is given 29 or 30.
        AppVersion=new DeviceCommand("APP VERSION","28\n");
        AppUpdate=new DeviceCommand("APP UPDATE","27\n");
        TestBuzzerSound=new DeviceCommand("TEST SOUND","31\n");

    }

    /**
     * Leaves Mobile_No, Password and SelectedSim_No null and SelectedSim at 0; only the name, the
     * -1 id and the commands are filled in.
     */
    DeviceClass(){
        Device_Name="PEHREDAAR";
        Device_ID=-1;
        CreateDeviceProperty();

    }

    /**
     * Every value goes through its setter, so none is checked or changed on the way in; the
     * command set is built last, after the record fields.
     */
    DeviceClass(String Name , String MobileNo,int Selectedsim,String Password,String SelectedSIMNumber){
        this.setDevice_Name(Name);
        this.setMobile_No(MobileNo);
        this.setSelectedSim(Selectedsim);
        this.setPassword(Password);
        this.setSelectedSim_No(SelectedSIMNumber);
        CreateDeviceProperty();
    }

    public void setArrayAdaptorPosition(int arrayAdaptorPosition) {
        ArrayAdaptorPosition = arrayAdaptorPosition;
    }

    public int getArrayAdaptorPosition() {
        return ArrayAdaptorPosition;
    }

    public void setSelectedSim(int selectedSim) {
        SelectedSim = selectedSim;
    }

    public int getSelectedSim() {
        return SelectedSim;
    }

    //Getter setter functions

    public int getDevice_ID() {
        return Device_ID;
    }

    public String getDevice_Name() {
        return Device_Name;
    }

    public String getMobile_No() {
        return Mobile_No;
    }

    public void setSelectedSim_No(String selectedSim_No) {
        SelectedSim_No = selectedSim_No;
    }

    public String getSelectedSim_No() {
        return SelectedSim_No;
    }

    public void setDevice_ID(int device_ID) {
        Device_ID = device_ID;
    }

    public void setDevice_Name(String device_Name) {
        Device_Name = device_Name;
    }

    public void setMobile_No(String Mobno) {
        Mobile_No = Mobno;
    }
    /**
     * Stores the device password string as given; it is separate from the GetPassword command
     * field.
     */
    public void setPassword(String passwd){
        Password=passwd;
    }
    public String getPassword(){
        return Password;
    }
    public DeviceCommand getArm() {
        return Arm;
    }

    public DeviceCommand getDisarm() {
        return Disarm;
    }

    public DeviceCommand getTimearm() {
        return Timearm;
    }

    public DeviceCommand getSetTime() {
        return SetTime;
    }

    public DeviceCommand getGetTime() {
        return GetTime;
    }

    public DeviceCommand getGetDoorStatus() {
        return GetDoorStatus;
    }

    public DeviceCommand getSmsEnDIS() {
        return SmsEnDIS;
    }

    public DeviceCommand getSetMobNo() {
        return SetMobNo;
    }

    public DeviceCommand getGetMobNo() {
        return GetMobNo;
    }

    public DeviceCommand getDelMobNo() {
        return DelMobNo;
    }

    public DeviceCommand getChangePasswd() {
        return ChangePasswd;
    }

    public DeviceCommand getGetSIMBal() {
        return GetSIMBal;
    }

    public DeviceCommand getReset() {
        return Reset;
    }

    public DeviceCommand getShutDown() {
        return ShutDown;
    }

    public DeviceCommand getBatteryBackup() {
        return BatteryBackup;
    }

    public DeviceCommand getGetImei() {
        return GetImei;
    }

    public DeviceCommand getNetworkStrength() {
        return NetworkStrength;
    }

    public DeviceCommand getRegRfSensor() {
        return RegRfSensor;
    }

    public DeviceCommand getDelRfSensor() {
        return DelRfSensor;
    }

    public DeviceCommand getGetNetworkOperater() {
        return GetNetworkOperater;
    }

    public DeviceCommand getEnableBuzzer() {
        return EnableBuzzer;
    }

    public DeviceCommand getDisableBuzzer() {
        return DisableBuzzer;
    }

    public DeviceCommand getStartSiren() {
        return StartSiren;
    }

    public DeviceCommand getStopSiren() {
        return StopSiren;
    }

    public DeviceCommand getAppVersion() {
        return AppVersion;
    }

    public DeviceCommand getAppUpdate() {
        return AppUpdate;
    }

    public DeviceCommand getTestBuzzerSound() {
        return TestBuzzerSound;
    }

    /**
     * The command setters swap only this instance's object; a later CreateDeviceProperty call, or
     * a fresh DeviceClass, still uses the built-in labels and codes.
     */
    public void setArm(DeviceCommand arm) {
        Arm = arm;
    }

    public void setDisarm(DeviceCommand disarm) {
        Disarm = disarm;
    }

    public void setTimearm(DeviceCommand timearm) {
        Timearm = timearm;
    }

    public void setGetarm(DeviceCommand getarm) {
        Getarm = getarm;
    }

    public void setSetTime(DeviceCommand setTime) {
        SetTime = setTime;
    }

    public void setGetTime(DeviceCommand getTime) {
        GetTime = getTime;
    }

    public void setGetDoorStatus(DeviceCommand getDoorStatus) {
        GetDoorStatus = getDoorStatus;
    }

    public void setSmsEnDIS(DeviceCommand smsEnDIS) {
        SmsEnDIS = smsEnDIS;
    }

    public void setSetMobNo(DeviceCommand setMobNo) {
        SetMobNo = setMobNo;
    }

    public void setGetMobNo(DeviceCommand getMobNo) {
        GetMobNo = getMobNo;
    }

    public void setDelMobNo(DeviceCommand delMobNo) {
        DelMobNo = delMobNo;
    }

    public void setChangePasswd(DeviceCommand changePasswd) {
        ChangePasswd = changePasswd;
    }

    public void setGetSIMBal(DeviceCommand getSIMBal) {
        GetSIMBal = getSIMBal;
    }

    public void setReset(DeviceCommand reset) {
        Reset = reset;
    }

    public void setShutDown(DeviceCommand shutDown) {
        ShutDown = shutDown;
    }

    public void setBatteryBackup(DeviceCommand batteryBackup) {
        BatteryBackup = batteryBackup;
    }

    public void setGetImei(DeviceCommand getImei) {
        GetImei = getImei;
    }

    public void setNetworkStrength(DeviceCommand networkStrength) {
        NetworkStrength = networkStrength;
    }

    public void setRegRfSensor(DeviceCommand regRfSensor) {
        RegRfSensor = regRfSensor;
    }

    public void setDelRfSensor(DeviceCommand delRfSensor) {
        DelRfSensor = delRfSensor;
    }

    public void setGetNetworkOperater(DeviceCommand getNetworkOperater) {
        GetNetworkOperater = getNetworkOperater;
    }

    public void setEnableBuzzer(DeviceCommand enableBuzzer) {
        EnableBuzzer = enableBuzzer;
    }

    public void setDisableBuzzer(DeviceCommand disableBuzzer) {
        DisableBuzzer = disableBuzzer;
    }

    public void setStartSiren(DeviceCommand startSiren) {
        StartSiren = startSiren;
    }

    public void setStopSiren(DeviceCommand stopSiren) {
        StopSiren = stopSiren;
    }

    public void setAppVersion(DeviceCommand appVersion) {
        AppVersion = appVersion;
    }

    public void setAppUpdate(DeviceCommand appUpdate) {
        AppUpdate = appUpdate;
    }

    public void setTestBuzzerSound(DeviceCommand testBuzzerSound) {
        TestBuzzerSound = testBuzzerSound;
    }
}
