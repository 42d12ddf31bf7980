/*
 * Starts the Spring Boot application, whose component scan picks up the services and controllers
 * below this package.
 */
package cn.com.qj.bff;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class QjBffApplication {

	public static void main(String[] args) {
		SpringApplication.run(QjBffApplication.class, args);
	}
}
