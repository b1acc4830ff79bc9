/*
 * Runs MailerImpl against an in-process GreenMail SMTP server and checks what each recipient's
 * mailbox receives. Each test gets a fresh mailer wired to the server's bind address and port and
 * sends through one overload. It then reads the messages back by recipient address to check
 * headers, body and attachment parts, and how failures reach the caller.
 */
package com.solsario.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.MailException;
import org.springframework.mail.MailSendException;
import org.springframework.mail.javamail.JavaMailSenderImpl;

class MailerImplTest {
  @RegisterExtension
  static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

  private Mailer mailer;

  @BeforeEach
  void setUp() {
    // Built before every test so each case starts with a sender pointed at the running GreenMail
    // server.
    JavaMailSenderImpl sender = new JavaMailSenderImpl();
    sender.setHost(greenMail.getSmtp().getBindTo());
    sender.setPort(greenMail.getSmtp().getPort());
    mailer = new MailerImpl(sender);
  }

  private MimeMessage[] inbox(String address) {
    // Matches only the mailbox whose address is exactly equal and accepts every message in it, so
    // a length of 1 means exactly one delivery to that address.
    return greenMail.findReceivedMessages(user -> user.getEmail().equals(address), m -> true)
        .toArray(MimeMessage[]::new);
  }

  @Test
  void plainMailReachesRecipientsCcAndBcc() throws Exception {
    mailer.send("from@example.org", "one@example.org:two@example.org", List.of("cc@example.org"),
        List.of("bcc@example.org"), "Hello", "Body text");

    // The Bcc recipient must get the message too, though only the To and Cc headers are checked
    // below.
    for (String address : List.of("one", "two", "cc", "bcc")) {
      assertEquals(1, inbox(address + "@example.org").length, address);
    }
    MimeMessage received = inbox("one@example.org")[0];
    // The two colon separated recipients appear as two To addresses in their original order,
    // joined here by the separator passed to getHeader.
    assertEquals("one@example.org, two@example.org", received.getHeader("To", ", "));
    assertEquals("cc@example.org", received.getHeader("Cc", ", "));
    assertEquals("Hello", received.getSubject());
    assertEquals("Body text", GreenMailUtil.getBody(received));
  }

  @Test
  void replyCarriesInReplyTo() throws Exception {
    mailer.send("from@example.org", List.of("one@example.org"), null, null, "Re: Hello", "Yes",
        "<first@example.org>");

    assertEquals("<first@example.org>", inbox("one@example.org")[0].getHeader("In-Reply-To")[0]);
  }

  @Test
  void attachmentsArriveWithNamesTypesAndBytes() throws Exception {
    byte[] data = {1, 2, 3};
    byte[] notes = "some notes".getBytes();
    mailer.send("from@example.org", "one@example.org", null, null, "Files", "See attached", null,
        List.of(
            new Mailer.Attachment("data.bin", new ByteArrayResource(data), "application/x-demo"),
            new Mailer.Attachment("notes.txt", new ByteArrayResource(notes))));

    Multipart parts = (Multipart) inbox("one@example.org")[0].getContent();
    // Three parts: index 0 holds the body text, so the attachments sit at 1 and 2 in the order
    // they were passed.
    assertEquals(3, parts.getCount());
    BodyPart first = parts.getBodyPart(1);
    BodyPart second = parts.getBodyPart(2);
    assertEquals("data.bin", first.getFileName());
    assertTrue(first.isMimeType("application/x-demo"));
    assertArrayEquals(data, first.getInputStream().readAllBytes());
    assertEquals("notes.txt", second.getFileName());
    // notes.txt was sent without a content type, so this checks the type derived from its name.
    assertTrue(second.isMimeType("text/plain"));
    assertArrayEquals(notes, second.getInputStream().readAllBytes());
  }

  @Test
  void failuresReachTheCallerAsMailException() {
    // An empty destination splits into one empty address; the server is still running here, so the
    // expected failure is not a connection error.
    assertThrows(MailException.class,
        () -> mailer.send("from@example.org", "", null, null, "Hello", "Body"));

    // Once the server is stopped the connection fails, which the sender reports as
    // MailSendException, a subtype of MailException.
    greenMail.stop();
    assertThrows(MailSendException.class,
        () -> mailer.send("from@example.org", "one@example.org", null, null, "Hello", "Body"));
  }
}
