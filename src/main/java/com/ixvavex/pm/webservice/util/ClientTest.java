/*
 * Small console client that opens a socket connection to localhost on port 8821 through
 * ClientSocket as soon as it is constructed, and that can read one message from that connection.
 * main only constructs it, so running it just connects and prints whether the connection
 * succeeded.
 */
package com.ixvavex.pm.webservice.util;

import java.io.DataInputStream;

public class ClientTest {
    private ClientSocket cs = null;
    private String ip = "localhost";
    private int port = 8821;
    
    public ClientTest(){
        try{
            this.createConnection();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    private boolean createConnection(){
        cs = new ClientSocket(ip, port);
        try{
            cs.CreateConnection();
            System.out.print("连接服务器成功!\n");
            return true;
        }catch(Exception e){
            System.out.print("连接服务器失败!\n");
            return false;
        }
    }
    private void getMessage(){
        if(cs == null){
            return;//如果连接为空，则退出;
        }
        DataInputStream inputStream = null;
        try{
            inputStream = cs.getMessageStream();//得到输入流
        }catch(Exception e){
            System.out.print("接收消息缓存错误\n");
            return;
        }
        // The stream has to carry an int followed by a DataOutput-style UTF string, in that order.
        // One message is read per call, and any read error only prints a message and returns.
        try{
            //读取一次信息
            int flag = inputStream.readInt();
            String message = inputStream.readUTF();
            System.out.println(flag+"接收消息===========================Client============================"+message);
        }catch(Exception e){
            System.out.println("接收消息错误\n");
            return;
        }
    }
    
    public static void main(String[] arg) {
        new ClientTest();
    }
}
