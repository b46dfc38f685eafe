/*
 * Holds one chat message: its text plus the names and ids of its sender and receiver. The
 * five-argument constructor sets these once, and they are exposed only through getters. The
 * Firebase client reads the getters to turn a message into stored fields and back.
 */
package valleza.com.axis.chat_moduls;

/**
 * One chat message as stored under a chat node.
 */
public class Chat {

    private String message;
    private String senderName;
    private String senderId;
    private String receviderName;
    private String receviderId;

    // Needed to rebuild the message from the stored node
    @SuppressWarnings("unused")
    private Chat() {
    }

    public Chat(String message, String senderName, String senderId, String receviderName, String receviderId) {
        this.message = message;
        this.senderName = senderName;
        this.senderId = senderId;
        this.receviderName = receviderName;
        this.receviderId = receviderId;
    }

    public String getMessage() {
        return message;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceviderName() {
        return receviderName;
    }

    public String getReceviderId() {
        return receviderId;
    }
}
