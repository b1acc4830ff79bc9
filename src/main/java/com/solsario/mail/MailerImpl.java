/*
 * Turns addresses, a subject, a body and an optional reply header and attachments into one MIME
 * message sent through the injected JavaMailSender. Every send overload ends in the eight-argument
 * version, which fills the message inside the preparator callback. The overloads taking a String
 * destination first split it on colons, and the shorter ones pass null for the reply header and
 * attachments. The sender is set once and only read afterwards.
 */
package com.solsario.mail;

import java.util.Arrays;
import java.util.List;

import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Sends mail through Spring's JavaMailSender. The message is filled inside a
 * MimeMessagePreparator, so every failure while preparing it reaches the caller as MailException.
 */
public class MailerImpl implements Mailer {
  private final JavaMailSender mailSender;

  /**
   * @param mailSender is the sender, already configured with the host and port of the server
   */
  public MailerImpl(JavaMailSender mailSender) {
    this.mailSender = mailSender;
  }

  public void send(
      String source,
      String destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message) throws MailException {
    send(source, split(destination), ccList, bccList, subject, message, null, null);
  }

  public void send(
      String source,
      List<String> destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message) throws MailException {
    send(source, destination, ccList, bccList, subject, message, null, null);
  }

  public void send(
      String source,
      String destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo,
      List<Attachment> attachments) throws MailException {
    send(source, split(destination), ccList, bccList, subject, message, inReplyTo, attachments);
  }

  public void send(
      String source,
      List<String> destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo,
      List<Attachment> attachments) throws MailException {
    // A null ccList, bccList, inReplyTo or attachments leaves that part out, but destination must
    // be non-null because its toArray runs unconditionally.
    mailSender.send(mimeMessage -> {
      // Any non-null attachments list, even an empty one, makes the message multipart, so the text
      // becomes the first body part and each attachment a further one.
      MimeMessageHelper helper = new MimeMessageHelper(mimeMessage, attachments != null);
      helper.setFrom(source);
      helper.setTo(destination.toArray(new String[0]));
      if (ccList != null) {
        helper.setCc(ccList.toArray(new String[0]));
      }
      if (bccList != null) {
        helper.setBcc(bccList.toArray(new String[0]));
      }
      helper.setSubject(subject);
      helper.setText(message);
      if (inReplyTo != null) {
        mimeMessage.setHeader("In-Reply-To", inReplyTo);
      }
      if (attachments != null) {
        for (Attachment attachment : attachments) {
          // Without a content type the helper picks one from the attachment name, so notes.txt
          // arrives as text/plain.
          if (attachment.getContentType() != null) {
            helper.addAttachment(
                attachment.getName(), attachment.getSource(), attachment.getContentType());
          } else {
            helper.addAttachment(attachment.getName(), attachment.getSource());
          }
        }
      }
    });
  }

  public void send(
      String source,
      String destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo) throws MailException {
    send(source, split(destination), ccList, bccList, subject, message, inReplyTo, null);
  }

  public void send(
      String source,
      List<String> destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo) throws MailException {
    send(source, destination, ccList, bccList, subject, message, inReplyTo, null);
  }

  private static List<String> split(String destination) {
    // Splits on every colon: one@x:two@x gives [one@x, two@x], while an empty string gives a
    // single empty address, which makes sending fail. The returned list is fixed-size.
    return Arrays.asList(destination.split(":"));
  }
}
