/*
 * Serves sms connections whose send checks only the static paid flag: it throws IOException while
 * the flag is false, and otherwise returns with nothing sent.
 */
package billing;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * Stand-in for the premium-SMS billing service, loaded by MicroEmulator with
 * --impl billing.SmsBilling. It serves sms:// connections that answer unpaid: send fails with an
 * IOException. Only a test's own call sets paid, and then send succeeds.
 */
public final class SmsBilling implements ImplementationInitialization {
	public static boolean paid = false;

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", new ConnectorAdapter() {
			public Connection open(String name, int mode, boolean timeouts) {
				return new SmsConnection(name.substring("sms://".length()));
			}
		});
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	private static final class SmsConnection implements MessageConnection {
		private final String address;

		SmsConnection(String address) {
			this.address = address;
		}

		public Message newMessage(String type) {
			return newMessage(type, address);
		}

		public Message newMessage(String type, String messageAddress) {
			if (!TEXT_MESSAGE.equals(type)) {
				throw new IllegalArgumentException(type);
			}
			return new SmsText(messageAddress);
		}

		public void send(Message message) throws IOException {
			if (!paid) {
				throw new IOException("premium SMS to " + message.getAddress() + " not paid");
			}
		}

		public int numberOfSegments(Message message) {
			return 1;
		}

		public Message receive() throws IOException {
			throw new IOException("billing receives no messages");
		}

		/**
		 * Drops the listener, unlike JSR 120, which calls it when a message arrives.
		 */
		public void setMessageListener(MessageListener listener) {
		}

		public void close() {
		}
	}

	private static final class SmsText implements TextMessage {
		private String address;
		private String payload;

		SmsText(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String payload) {
			this.payload = payload;
		}
	}
}
