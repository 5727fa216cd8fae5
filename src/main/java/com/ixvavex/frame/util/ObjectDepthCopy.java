/*
 * Deep-copies an object graph by writing it to an in-memory Java serialization stream and reading
 * it back.
 */
package com.ixvavex.frame.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 功能：对象深拷贝（序列化后再反序列化，对象须可序列化）
 */
public class ObjectDepthCopy {

	public static Object depthClone(Object src) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// A non-serializable object anywhere in the graph throws NotSerializableException,
			// which is rethrown as IllegalStateException.
			out.writeObject(src);
			// Closing flushes buffered stream data before the bytes are taken.
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			// The caller must cast the returned Object; transient fields come back with default
			// values.
			return in.readObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
