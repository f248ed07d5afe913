package com.iflytek.util.system;

/**
 * 一条 APN 记录
 */
public class APNEntity
{
    
    /**
     * -1 until setId is called; ids must fit in a short, up to 32767.
     */
    private short id = -1;
    
    private String name;
    
    private String apn;
    
    private String proxy;
    
    /**
     * Kept as text exactly as given, with no check that it holds a number.
     */
    private String port;
    
    private String user;
    
    private String password;
    
    private String mcc;
    
    private String mnc;
    
    private String mmsProxy;
    
    private String mmsPort;
    
    public short getId()
    {
        return id;
    }
    
    public void setId(short id)
    {
        this.id = id;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getApn()
    {
        return apn;
    }
    
    public void setApn(String apn)
    {
        this.apn = apn;
    }
    
    public String getProxy()
    {
        return proxy;
    }
    
    public void setProxy(String proxy)
    {
        this.proxy = proxy;
    }
    
    public String getPort()
    {
        return port;
    }
    
    public void setPort(String port)
    {
        this.port = port;
    }
    
    public String getUser()
    {
        return user;
    }
    
    public void setUser(String user)
    {
        this.user = user;
    }
    
    public String getPassword()
    {
        return password;
    }
    
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    public String getMcc()
    {
        return mcc;
    }
    
    public void setMcc(String mcc)
    {
        this.mcc = mcc;
    }
    
    public String getMnc()
    {
        return mnc;
    }
    
    public void setMnc(String mnc)
    {
        this.mnc = mnc;
    }
    
    public void setMmsProxy(String mmsProxy)
    {
        this.mmsProxy = mmsProxy;
    }
    
    public void setMmsPort(String mmsPort)
    {
        this.mmsPort = mmsPort;
    }
}
