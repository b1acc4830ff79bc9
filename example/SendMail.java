/*
 * Configures a JavaMailSender from the command line and mails the file in args[4] as its only
 * attachment, with the subject and attachment name both taken from the file name.
 */
import com.solsario.mail.Mailer;
import com.solsario.mail.MailerImpl;
import java.nio.file.Path;
import java.util.List;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * Sends a file as an attachment. Arguments: SMTP host, port, from address, colon separated
 * recipients, file path.
 */
public class SendMail {
  public static void main(String[] args) {
    JavaMailSenderImpl sender = new JavaMailSenderImpl();
    sender.setHost(args[0]);
    sender.setPort(Integer.parseInt(args[1]));
    Mailer mailer = new MailerImpl(sender);
    Path file = Path.of(args[4]);
    // Cc, Bcc and In-Reply-To are null, so none of them is set; the colon separated recipients are
    // split by the mailer, and since the attachment has no content type, its type is chosen from
    // the file name.
    mailer.send(args[2], args[3], null, null, "File " + file.getFileName(), "The file is attached.",
        null, List.of(new Mailer.Attachment(
            file.getFileName().toString(), new FileSystemResource(file))));
    System.out.println("Sent " + file + " to " + args[3]);
  }
}
