package com.solsario.mail;

import java.util.List;

import org.springframework.core.io.InputStreamSource;
import org.springframework.mail.MailException;

/**
 * Every overload throws Spring's MailException, which is unchecked, so callers are not forced to
 * catch transport failures and must decide themselves whether a send failure can be ignored.
 */
public interface Mailer {

  /**
   * Sends an email without attachments
   * @param source is the source of the message
   * @param destination is a colon separated list of email addresses where we are sending the message
   * @param ccList is option list of people whose address should be carbon copied
   * @param bccList is an option list of people who should be blind carbon copied
   * @param subject is the subject of the message
   * @param message is the text of the message
   * @throws MailException if problems with the transport.
   */
  public void send(
      String source,
      String destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message) throws MailException;

  /**
   * Sends an email without attachments
   * @param source is the source of the message
   * @param destination is a list of email addresses where we are sending the message
   * @param ccList is option list of people whose address should be carbon copied
   * @param bccList is an option list of people who should be blind carbon copied
   * @param subject is the subject of the message
   * @param message is the text of the message
   * @throws MailException if problems with the transport.
   */
  public void send(
      String source,
      List<String> destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message) throws MailException;

  /**
   * Sends an email with attachments
   * @param source is the source of the message
   * @param destination is a colon separated list of email addresses where we are sending the message
   * @param ccList is option list of people whose address should be carbon copied
   * @param bccList is an option list of people who should be blind carbon copied
   * @param subject is the subject of the message
   * @param message is the text of the message
   * @param inReplyTo is the message to which this email is in reply to - can be null
   * @param attachments is a list of attachments - can be null
   * @throws MailException if problems with the transport.
   */
  public void send(
      String source,
      String destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo,
      List<Attachment> attachments) throws MailException;

  /**
   * Sends an email with attachments
   * @param source is the source of the message
   * @param destination is a list of email addresses where we are sending the message
   * @param ccList is option list of people whose address should be carbon copied
   * @param bccList is an option list of people who should be blind carbon copied
   * @param subject is the subject of the message
   * @param message is the text of the message
   * @param attachments is a list of attachments - can be null
   * @param inReplyTo is the message to which this email is in reply to - can be null
   * @throws MailException if problems with the transport.
   */
  public void send(
      String source,
      List<String> destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo,
      List<Attachment> attachments) throws MailException;

  /**
   * Sends an email without attachments
   * @param source is the source of the message
   * @param destination is a colon separated list of email addresses where we are sending the message
   * @param ccList is option list of people whose address should be carbon copied
   * @param bccList is an option list of people who should be blind carbon copied
   * @param subject is the subject of the message
   * @param message is the text of the message
   * @param inReplyTo is the message to which this email is in reply to - can be null
   * @throws MailException if problems with the transport.
   */
  public void send(
      String source,
      String destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo) throws MailException;

  /**
   * Sends an email without attachments
   * @param source is the source of the message
   * @param destination is a list of email addresses where we are sending the message
   * @param ccList is option list of people whose address should be carbon copied
   * @param bccList is an option list of people who should be blind carbon copied
   * @param subject is the subject of the message
   * @param message is the text of the message
   * @param inReplyTo is the message to which this email is in reply to - can be null
   * @throws MailException if problems with the transport.
   */
  public void send(
      String source,
      List<String> destination,
      List<String> ccList,
      List<String> bccList,
      String subject,
      String message,
      String inReplyTo) throws MailException;

  /**
   * Holds a file name, a content source and an optional MIME type for one attachment. No argument
   * is checked, so name and source may also be null, and the fields stay mutable after
   * construction.
   */
  public static class Attachment {
    private String name;
    private InputStreamSource source;
    private String contentType;

    public Attachment(String name, InputStreamSource source, String contentType) {
      this.name = name;
      this.source = source;
      this.contentType = contentType;
    }

    /**
     * contentType stays null with this constructor, so anything that reads getContentType must
     * cope with a missing type.
     */
    public Attachment(String name, InputStreamSource source) {
      this.name = name;
      this.source = source;
    }

    /**
     * Setters replace values with no validation, so changing an Attachment while a send is using
     * it alters what that send sees.
     */
    public void setName(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public void setSource(InputStreamSource source) {
      this.source = source;
    }

    /**
     * Spring's InputStreamSource is expected to return a fresh stream on each getInputStream call.
     * A source wrapping one already-open stream can be read only once, so the same Attachment
     * cannot then be sent twice.
     */
    public InputStreamSource getSource() {
      return source;
    }

    public void setContentType(String contentType) {
      this.contentType = contentType;
    }

    public String getContentType() {
      return contentType;
    }
  }
}
