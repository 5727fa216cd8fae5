/*
 * Runs a blocking TCP listener on its own thread that takes one upload per connection. It hands
 * the socket's input stream to the file service for storage and answers with a status int followed
 * by a UTF string. Spring starts the thread after injection. On shutdown Spring closes the shared
 * server socket, so the blocked accept fails and the loop ends. Connections are served one after
 * another on that single thread, and each socket is closed after its reply.
 */
package com.ixvavex.service.task;

import com.ixvavex.model.FileTable;
import com.ixvavex.service.IFileTableService;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * <code>File Server class</code>
 *
 */
@Component
public class FileServer extends Thread {
	
	public static final Logger log = LoggerFactory.getLogger(FileServer.class);

    @Value(value = "#{configProperties['file.transfer.port']}")
    public int port;
    
    @Resource
    private IFileTableService fileService;

    /**
     * Volatile so that close(), called from the container's thread, sees the socket opened by the
     * listener thread.
     */
    private volatile ServerSocket server;


    @PostConstruct
    public void ok() {
        // Starts the thread only after port and fileService have been injected, so run() sees both
        // set.
        this.start();
    }

    @PreDestroy
    public void close() {
        try {
            // The field is null until the listener has opened its socket; closing it makes
            // accept() throw, which ends startListen.
            if (server != null)
                server.close();
        } catch (Exception e) {
            log.error("", e);
        }
    }

    public void startListen() {
        Socket socket = null;
        // The try-with-resources also closes the server socket when the loop is left through an
        // exception.
        try (ServerSocket server = new ServerSocket(port)) {
            this.server = server;

            log.error("接收文件打开 === " + port);
            while (true) {
                //监听用户请求
                socket = server.accept();

                DataInputStream dis = null;
                DataOutputStream ps = null;
                try {
                    log.info("====================建立socket链接=======================");
                    dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    ps = new DataOutputStream(socket.getOutputStream());
                    // The service reads the whole upload from this stream, and the reply is
                    // written only after it returns.
                    FileTable fileTable = fileService.uplodateFile(dis);
                    String fileId = fileTable.getId();
                    //成功
                    ps.writeInt(1);
                    // A successful reply is the int 1 followed by the stored record's id.
                    ps.writeUTF(fileId);
                    ps.flush();
                    log.info("文件传输完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("", e);
                    //失败
                    try {
                        // ps is still null if the failure came before the output stream was
                        // opened, and then no reply is sent.
                        if (ps != null) {
                            ps.writeInt(0);
                            // writeUTF cannot take null, so a failure without a message is sent as
                            // code 0 plus an empty string.
                            ps.writeUTF(e.getMessage() == null ? "" : e.getMessage());
                            ps.flush();
                        }
                    } catch (Exception ex) {
                        log.error("", ex);
                    }
                } finally {
                    try {
                        if (socket != null)
                            socket.close();
                    } catch (Exception e) {
                    	log.error("", e);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        	log.error("", e);
            e.printStackTrace();
        }
    }


    public static void main (String[] arg) {
        // Runs the listener on the calling thread instead of starting a new one.
        new FileServer().startListen();
    }

    @Override
    public void run() {
        startListen();
    }
}
