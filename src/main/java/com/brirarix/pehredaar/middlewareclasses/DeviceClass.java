/*
 * Holds one device's settings (name, phone number, chosen SIM slot and number, password, IMEI, app
 * version and an ID) together with a set of DeviceCommand objects. Each command pairs a display
 * name with a numeric payload that ends in a newline. Both constructors finish by calling
 * CreateDeviceProperty, which builds a fresh set of commands for each instance, so two devices
 * share a command object only if a setter later puts the same one into both. Getters hand back the
 * stored command itself, not a copy. Because DeviceClass and DeviceCommand both implement
 * Serializable, serializing a device carries all its commands with it.
 */
package com.brirarix.pehredaar.middlewareclasses;

import java.io.Serializable;

public class DeviceClass implements Serializable {
    public static final String TAG = "DeviceClass";
    private String Device_Name;
    private String Mobile_No;
    private int SelectedSim;
    private String Password;
    /**
     * The no-arg constructor sets this to -1, while the full constructor leaves it at the int
     * default 0 until setDevice_ID is called.
     */
    private int Device_ID;
    private String SelectedSim_No;
    private String DeviceIMEI;
    private String DeviceAppVersion;

    /**
     * Neither constructor sets this, so it starts at 0 and holds whatever the caller last stored.
     */
    private int ArrayAdaptorPosition;
    /**
     * These are public fields, so callers can read or replace them directly as well as through the
     * getters and setters. GetPassword is declared separately further down but is filled in the
     * same way.
     */
    public DeviceCommand Arm, Disarm, Timearm, Getarm, SetTime, GetTime, GetDoorStatus, SmsEnDIS, SetMobNo, GetMobNo, DelMobNo, ChangePasswd, GetSIMBal,
            Reset, ShutDown, BatteryBackup, GetImei, NetworkStrength, RegRfSensor, DelRfSensor, GetNetworkOperater,
            EnableBuzzer, DisableBuzzer, StartSiren, StopSiren, AppVersion, AppUpdate,
            TestBuzzerSound;

    /**
     * Overwrites every command field with a new object, so calling it after setters have replaced
     * commands throws those replacements away. Payloads run 1 to 26 in assignment order; then
     * AppVersion takes 28 and AppUpdate 27 even though AppVersion is assigned first, and
     * TestBuzzerSound jumps to 31.
     */
    void CreateDeviceProperty() {
        // Each payload is the decimal code followed by a newline, e.g. Arm's "1\n" is two
        // characters: the digit and the line break.
        Arm = new DeviceCommand("ARM", "1\n");
        Disarm = new DeviceCommand("DISARM", "2\n");
        Timearm = new DeviceCommand("TIME ARM", "3\n");
        Getarm = new DeviceCommand("GET ARM", "4\n");
        SetTime = new DeviceCommand("SET TIME", "5\n");
        GetTime = new DeviceCommand("GET TIME", "6\n");
        GetDoorStatus = new DeviceCommand("DOOR STATUS", "7\n");
        SmsEnDIS = new DeviceCommand("SMS EN/DIS", "8\n");
        SetMobNo = new DeviceCommand("SET MOBNO", "9\n");
        GetMobNo = new DeviceCommand("GET MOBNO", "10\n");
        DelMobNo = new DeviceCommand("DEL MOBNO", "11\n");
        ChangePasswd = new DeviceCommand("CHANGE PASSWD", "12\n");
        GetSIMBal = new DeviceCommand("GET SIM BAL", "13\n");
        Reset = new DeviceCommand("RESET", "14\n");
        ShutDown = new DeviceCommand("SHUTDOWN", "15\n");
        BatteryBackup = new DeviceCommand("BATT BACKUP", "16\n");
        GetImei = new DeviceCommand("IMEI", "17\n");
        NetworkStrength = new DeviceCommand("NETWORK", "18\n");
        RegRfSensor = new DeviceCommand("ADD RF SENSOR", "19\n");
        DelRfSensor = new DeviceCommand("DEL RF SENSOR", "20\n");
        GetNetworkOperater = new DeviceCommand("NETWORK OPERATOR", "21\n");
        GetPassword = new DeviceCommand("GET PASSWORD", "22\n");

        EnableBuzzer = new DeviceCommand("EN BUZZER", "23\n");

        DisableBuzzer = new DeviceCommand("DIS BUZZER", "24\n");

        StartSiren = new DeviceCommand("START SIREN", "25\n");

        StopSiren = new DeviceCommand("STOP SIREN", "26\n");

        AppVersion = new DeviceCommand("APP VERSION", "28\n");

        AppUpdate = new DeviceCommand("APP UPDATE", "27\n");

        TestBuzzerSound = new DeviceCommand("TEST SOUND", "31\n");

    }

    /**
     * Only the name and ID get values here. Phone number, SIM number, password, IMEI and app
     * version stay null, and SelectedSim stays 0.
     */
    public DeviceClass() {
        Device_Name = "PEHREDAAR";
        Device_ID = -1;
        // Without this call every command field, and so every command getter, would give null.
        CreateDeviceProperty();
    }

    /**
     * Each argument is stored through its setter without any check, so nulls and empty strings are
     * kept as given. Device_ID is not touched and stays 0.
     */
    public DeviceClass(String Name, String MobileNo, int Selectedsim, String Password, String SelectedSIMNumber,
                       String DeviceIMEI,
                       String DeviceAppVersion) {
        setDevice_Name(Name);
        setMobile_No(MobileNo);
        setSelectedSim(Selectedsim);
        setPassword(Password);
        setSelectedSim_No(SelectedSIMNumber);
        setDeviceIMEI(DeviceIMEI);
        setDeviceAppVersion(DeviceAppVersion);
        CreateDeviceProperty();
    }

    public void setArrayAdaptorPosition(int postion) {
        ArrayAdaptorPosition = postion;
    }

    public int getArrayAdaptorPosition() {
        return ArrayAdaptorPosition;
    }


    /**
     * Stored as given; no range check is made, and nothing ties it to the number kept in
     * SelectedSim_No.
     */
    public void setSelectedSim(int Sim) {
        SelectedSim = Sim;
    }

    public int getSelectedSim() {
        return SelectedSim;
    }

    public void setDeviceIMEI(String Imei) {
        DeviceIMEI = Imei;
    }

    public String getDeviceIMEI() {
        return DeviceIMEI;
    }

    public int getDevice_ID() {
        return Device_ID;
    }

    public String getDevice_Name() {
        return Device_Name;
    }

    public String getMobile_No() {
        return Mobile_No;
    }

    public void setSelectedSim_No(String SimNo) {
        SelectedSim_No = SimNo;
    }

    public String getSelectedSim_No() {
        return SelectedSim_No;
    }

    /**
     * This is the only way a device built with the full constructor gets an ID other than 0.
     */
    public void setDevice_ID(int Id) {
        Device_ID = Id;
    }

    public void setDevice_Name(String Name) {
        Device_Name = Name;
    }

    public void setMobile_No(String Mobno) {
        Mobile_No = Mobno;
    }

    public void setPassword(String passwd) {
        Password = passwd;
    }

    public String getDeviceAppVersion() {
        return DeviceAppVersion;
    }

    public void setDeviceAppVersion(String appVersoin) {
        DeviceAppVersion = appVersoin;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Returns the shared instance, so edits made through DeviceCommand's setters stay in this
     * device.
     */
    public DeviceCommand getArm() {
        return Arm;
    }

    public DeviceCommand getDisarm() {
        return Disarm;
    }

    public DeviceCommand getTimearm() {
        return Timearm;
    }

    public DeviceCommand getGetarm() {
        return Getarm;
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
    /**
     * Filled by CreateDeviceProperty with payload "22\n" like the other commands, although its
     * field is declared separately below.
     */
    public DeviceCommand getGetPassword() {
        return GetPassword;
    }

    public void setGetPassword(DeviceCommand password) {
        GetPassword = password;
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
     * Where a field is declared in the class does not matter, so CreateDeviceProperty can assign
     * it even though it comes earlier in the file.
     */
    public DeviceCommand GetPassword;

    /**
     * Replaces the whole command object; any later CreateDeviceProperty call would overwrite it
     * again with the built-in default.
     */
    public void setArm(DeviceCommand arm) {
        this.Arm = arm;
    }

    public void setDisarm(DeviceCommand disarm) {
        this.Disarm = disarm;
    }

    public void setTimearm(DeviceCommand timearm) {
        this.Timearm = timearm;
    }

    public void setGetarm(DeviceCommand getarm) {
        this.Getarm = getarm;
    }

    public void setSetTime(DeviceCommand setTime) {
        this.SetTime = setTime;
    }

    public void setGetTime(DeviceCommand getTime) {
        this.GetTime = getTime;
    }

    public void setGetDoorStatus(DeviceCommand getDoorStatus) {
        this.GetDoorStatus = getDoorStatus;
    }

    public void setSmsEnDIS(DeviceCommand smsEnDIS) {
        this.SmsEnDIS = smsEnDIS;
    }

    public void setSetMobNo(DeviceCommand setMobNo) {
        this.SetMobNo = setMobNo;
    }

    public void setGetMobNo(DeviceCommand getMobNo) {
        this.GetMobNo = getMobNo;
    }

    public void setDelMobNo(DeviceCommand delMobNo) {
        this.DelMobNo = delMobNo;
    }

    public void setChangePasswd(DeviceCommand changePasswd) {
        this.ChangePasswd = changePasswd;
    }

    public void setGetSIMBal(DeviceCommand getSIMBal) {
        this.GetSIMBal = getSIMBal;
    }

    public void setReset(DeviceCommand reset) {
        this.Reset = reset;
    }

    public void setShutDown(DeviceCommand shutDown) {
        this.ShutDown = shutDown;
    }

    public void setBatteryBackup(DeviceCommand batteryBackup) {
        this.BatteryBackup = batteryBackup;
    }

    public void setGetImei(DeviceCommand getImei) {
        this.GetImei = getImei;
    }

    public void setNetworkStrength(DeviceCommand networkStrength) {
        this.NetworkStrength = networkStrength;
    }

    public void setRegRfSensor(DeviceCommand regRfSensor) {
        this.RegRfSensor = regRfSensor;
    }

    public void setDelRfSensor(DeviceCommand delRfSensor) {
        this.DelRfSensor = delRfSensor;
    }

    public void setGetNetworkOperater(DeviceCommand getNetworkOperater) {
        this.GetNetworkOperater = getNetworkOperater;
    }

    public void setEnableBuzzer(DeviceCommand enableBuzzer) {
        this.EnableBuzzer = enableBuzzer;
    }

    public void setDisableBuzzer(DeviceCommand disableBuzzer) {
        this.DisableBuzzer = disableBuzzer;
    }

    public void setStartSiren(DeviceCommand startSiren) {
        this.StartSiren = startSiren;
    }

    public void setStopSiren(DeviceCommand stopSiren) {
        this.StopSiren = stopSiren;
    }

    public void setAppVersion(DeviceCommand appVersion) {
        this.AppVersion = appVersion;
    }

    public void setAppUpdate(DeviceCommand appUpdate) {
        this.AppUpdate = appUpdate;
    }

    public void setTestBuzzerSound(DeviceCommand testBuzzerSound) {
        TestBuzzerSound = testBuzzerSound;
    }
}
